package com.torvonia.apps.pencils99.Institute;

/**
 * Holds one college row of a region's college sheet for the chosen stream, as MainInstitute
 * builds it, and gives the values it passes on to CourseDetails. The sixth argument (column L,
 * collected into universityList) is the university, also given as the e-mail; the short code and
 * the institute code are not kept, and no website is passed in, so getWebsite() gives null.
 */
public class CollegeCourse {
    String college, collegeCode, address, university, intake, status, courseCode, courseName, choice;
    String website;

    public CollegeCourse(String shortCode, String college, String collegeCode, String instituteCode, String address, String university,
                         String intake, String status, String courseCode, String courseName, String choice) {
        this.college = college;
        this.collegeCode = collegeCode;
        this.address = address;
        this.university = university;
        this.intake = intake;
        this.status = status;
        this.courseCode = courseCode;
        this.courseName = courseName;
        this.choice = choice;
    }

    public String getCollege() {
        return college;
    }

    public String getCollegeCode() {
        return collegeCode;
    }

    public String getAddress() {
        return address;
    }

    public String getUniversity() {
        return university;
    }

    public String getEmail() {
        return university;
    }

    public String getWebsite() {
        return website;
    }

    public String getIntake() {
        return intake;
    }

    public String getStatus() {
        return status;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getChoice() {
        return choice;
    }
}
