/*
 * Runs a five-page intro. The activity puts page 0 into its container, and each tap on a page
 * swaps in the next page through the fragment back stack. Every page is a new IntroFragment that
 * carries its index and the caller's message in its arguments. On the last page a tap stores a
 * flag in shared preferences and finishes the activity. If the message is "MainActivity", that tap
 * also opens MainPermission.
 */
package com.torvonia.apps.pencils99.Intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.l;
import android.support.v4.app.m;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonia.apps.pencils99.MainPermission;
import com.torvonia.apps.pencils99.R;

public class MainIntro extends m  {
    /**
     * Tag read from the launching intent's "message" extra; it is passed to every page and decides
     * at the end whether MainPermission is started.
     */
    String message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_fragment);

        Bundle bundle = getIntent().getExtras();
        message = bundle.getString("message");
        Log.d("message1", "" + message);
        // Page 0 is added only on first creation: after a configuration change the fragment
        // manager restores the current page itself, and adding page 0 again would send the intro
        // back to its start.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container,
                            IntroFragment.newInstance(
                                    0, message)).commit();
    }


    /**
     * One intro page; what it shows depends only on its "index" argument, which the click handler
     * keeps between 0 and 4.
     */
    public static class IntroFragment extends l {
        private static final int[] backgroundColors = new int[] { 0xff33b5e5, 0xff99cc00,
                0xffff8800, 0xffaa66cc, 0xffff4444 };
        /**
         * View references are looked up in onCreateView and are valid only while this fragment's
         * view exists.
         */
        private RevealLayout revealLayout;
        private TextView headingText;
        private TextView bodyText;
        private ImageView iconView;
        private LinearLayout introLayout;
        /**
         * Page number read from the arguments; 4 is the last page, the one whose tap ends the
         * intro instead of advancing.
         */
        private int index;
        String message;

        /**
         * Index and message go into the argument bundle rather than straight into fields, so the
         * framework can rebuild the page with the same values when it recreates the fragment.
         */
        public static IntroFragment newInstance(
                int index,String message) {
            IntroFragment introFragment = new IntroFragment();
            Bundle args = new Bundle();
            args.putInt("index", index);
            args.putString("message", message);
            introFragment.setArguments(args);
            return introFragment;
        }

        /**
         * The framework recreates fragments through a public no-argument constructor, which is why
         * page state travels through newInstance's arguments.
         */
        public IntroFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            View view = layoutInflater.inflate(R.layout.intro_activity,
                    container, false);

            // get views
            revealLayout = (RevealLayout) view
                    .findViewById(R.id.reveal_layout);
            headingText = (TextView) view
                    .findViewById(R.id.textHeadding);
            bodyText = (TextView) view.findViewById(R.id.text);
            iconView = (ImageView) view
                    .findViewById(R.id.imageView);
            // Read back from the bundle built by newInstance, so the page number and message
            // survive recreation.
            index = getArguments().getInt("index");
            message= getArguments().getString("message");
            Log.d("name", ""+message);
            introLayout = (LinearLayout) view.findViewById(R.id.linearViewIntro);

            // One animation is loaded for each view and attached to the icon whichever page is
            // chosen.
            Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.intro_animation);
            // set views
            switch (index) {
                // Pages alternate. Indices 0, 2 and 4 get the white background, theme-coloured
                // text and a circle_theme backdrop behind the icon. Indices 1 and 3 get the theme
                // background with white text. An index outside 0-4 matches no case and leaves the
                // layout's own values.
                case 0:
                    introLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    introLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.backrepeat_white));


                    bodyText.setTextColor(getResources().getColor(R.color.theme));
                    headingText.setTextColor(getResources().getColor(R.color.theme));
                    bodyText.setText("click to start\n");
                    headingText
                            .setText("99Pencils");
                    iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_theme));
                    iconView.setImageResource(R.drawable.icon);
                    iconView.setAnimation(animation);

                    break;
                case 1:
                    introLayout.setBackgroundColor(getResources().getColor(R.color.theme));
                    introLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.backrepeat_theme));

                    bodyText.setTextColor(getResources().getColor(R.color.white));
                    headingText.setTextColor(getResources().getColor(R.color.white));
                    headingText.setText("Colleges");
                    bodyText.setText("find college list for all streams in MAHARASHTRA");
                    iconView.setImageResource(R.drawable.admission_white);
                    iconView.setAnimation(animation);
                    break;
                case 2:
                    introLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    introLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.backrepeat_white));

                    bodyText.setTextColor(getResources().getColor(R.color.theme));
                    headingText.setTextColor(getResources().getColor(R.color.theme));
                    bodyText.setText("find courses from all over MAHARASHTRA");
                    headingText.setText("Courses");
                    iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_theme));

                    iconView.setImageResource(R.drawable.college_list);
                    // Only pages 2 and 3 set icon padding; the other pages keep the padding from
                    // the layout.
                    iconView.setPadding(30,30,30,40);
                    iconView.setAnimation(animation);
                    break;
                case 3:
                    introLayout.setBackgroundColor(getResources().getColor(R.color.theme));
                    introLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.backrepeat_theme));

                    bodyText.setTextColor(getResources().getColor(R.color.white));
                    headingText.setTextColor(getResources().getColor(R.color.white));
                    bodyText.setText("find colleges as per Zone, Category and Medium in Maharashtra");
                    headingText.setText("FYJC Cut Off");
                    iconView.setImageResource(R.drawable.cutt);
                    iconView.setPadding(50,45,35,35);
                    iconView.setAnimation(animation);

                    break;
                case 4:
                    introLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    introLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.backrepeat_white));

                    bodyText.setTextColor(getResources().getColor(R.color.theme));
                    headingText.setTextColor(getResources().getColor(R.color.theme));
                    headingText.setText("Classes Offers");

                    iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_theme));
                    bodyText.setText("find classes offers around you");
                    iconView.setImageResource(R.drawable.discount);
                    iconView.setAnimation(animation);

                    break;

            }
            // The content starts hidden so that the reveal has something to uncover once the view
            // has been laid out.
            revealLayout.setContentShown(false);
            // The listener waits for the first layout pass, when the view has its size. It removes
            // itself at once, so the reveal runs a single time and not on every later layout.
            revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            revealLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            // show() is posted to the UI thread to run 100 ms after that first
                            // layout.
                            revealLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    revealLayout.show();
                                }
                            }, 100);
                        }
                    });
            revealLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pages 0-3 move forward, and addToBackStack makes the back key return to the
                    // previous page instead of leaving the activity. Example: a tap on page 2 puts
                    // newInstance(3, message) into the container, and back restores page 2.
                    if (index < 4) {
                        getFragmentManager().beginTransaction()
                                .addToBackStack(null)
                                .replace(R.id.container,
                                        newInstance(
                                                index + 1,message)).commit();
                    } else {
                        // Last page: the "Intro" flag in the private "IntroHistory" preferences is
                        // set to false before the activity is left.
                        SharedPreferences introHistory = getActivity().getApplicationContext().getSharedPreferences("IntroHistory",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = introHistory.edit();


                        editor.putBoolean("Intro", false);

                        // commit writes synchronously and returns after the write, so the flag is
                        // stored before the activity finishes.
                        editor.commit();
                        getActivity().finish();
                        // finish only requests the close, so the activity can still start
                        // MainPermission here; that happens only when the launcher passed
                        // "MainActivity", in any letter case.
                        if (message.equalsIgnoreCase("MainActivity")) {
                            Intent intent = new Intent(getActivity(),MainPermission.class);
                            // With CLEAR_TOP, if MainPermission is already in the task, the
                            // activities above it are closed and it comes to the front rather than
                            // a second copy being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            getActivity().startActivity(intent);
                        }
                    }
                }
            });

            return view;
        }
    }
}
