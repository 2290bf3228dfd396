/*
 * The three constructors all chain to the three-argument one, so heading, subHeading and icon are
 * always assigned. Only the extras of the chosen constructor are set. A row built with a data text
 * has null dates, and a dated row has a null datatText, so callers can tell the kinds apart by
 * which of these is null.
 */
package com.prilalia.sdk.models;

/**
 * One row of the consent details screens: a heading, a sub heading and an icon, with either a
 * data text or a start and end date.
 */
public class ConsentDetailsModel {

    public String heading;
    public String subHeading;
    public int icon;
    public String datatText;
    public String startDate;
    public String endDate;

    public ConsentDetailsModel(String heading, String subHeading, int icon) {
        this.heading = heading;
        this.subHeading = subHeading;
        this.icon = icon;
    }

    public ConsentDetailsModel(String heading, String subHeading, int icon, String datatText) {
        this(heading, subHeading, icon);
        this.datatText = datatText;
    }

    /**
     * The dates are kept as the strings given; nothing here parses or compares them.
     */
    public ConsentDetailsModel(String heading, String subHeading, int icon, String startDate, String endDate) {
        this(heading, subHeading, icon);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getHeading() {
        return heading;
    }

    public String getSubHeading() {
        return subHeading;
    }

    /**
     * A drawable resource id.
     */
    public int getIcon() {
        return icon;
    }

    public String getDatatText() {
        return datatText;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
