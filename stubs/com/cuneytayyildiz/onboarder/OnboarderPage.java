// Stand-in for com.cuneytayyildiz.onboarder (Onboarder library), which no package registry
// reachable here serves. Written from this app's calls only (WelcomeActivity).
package com.cuneytayyildiz.onboarder;

/** One page: title, description, image and colours (resource ids; 0 means not set). */
public class OnboarderPage {
    private final String title;
    private final String description;
    private final int imageResourceId;
    private final int backgroundColorId;
    private final int titleColorId;
    private final int descriptionColorId;
    private final float titleTextSize;
    private final float descriptionTextSize;
    private final boolean multilineDescriptionCentered;

    private OnboarderPage(Builder b) {
        title = b.title;
        description = b.description;
        imageResourceId = b.imageResourceId;
        backgroundColorId = b.backgroundColorId;
        titleColorId = b.titleColorId;
        descriptionColorId = b.descriptionColorId;
        titleTextSize = b.titleTextSize;
        descriptionTextSize = b.descriptionTextSize;
        multilineDescriptionCentered = b.multilineDescriptionCentered;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public int getTitleColorId() {
        return titleColorId;
    }

    public int getDescriptionColorId() {
        return descriptionColorId;
    }

    /** In sp; 0 keeps the default size. */
    public float getTitleTextSize() {
        return titleTextSize;
    }

    /** In sp; 0 keeps the default size. */
    public float getDescriptionTextSize() {
        return descriptionTextSize;
    }

    public boolean isMultilineDescriptionCentered() {
        return multilineDescriptionCentered;
    }

    public static class Builder {
        private String title;
        private String description;
        private int imageResourceId;
        private int backgroundColorId;
        private int titleColorId;
        private int descriptionColorId;
        private float titleTextSize;
        private float descriptionTextSize;
        private boolean multilineDescriptionCentered;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder imageResourceId(int id) {
            imageResourceId = id;
            return this;
        }

        public Builder backgroundColorId(int id) {
            backgroundColorId = id;
            return this;
        }

        public Builder titleColorId(int id) {
            titleColorId = id;
            return this;
        }

        public Builder descriptionColorId(int id) {
            descriptionColorId = id;
            return this;
        }

        public Builder titleTextSize(float sp) {
            titleTextSize = sp;
            return this;
        }

        public Builder descriptionTextSize(float sp) {
            descriptionTextSize = sp;
            return this;
        }

        public Builder multilineDescriptionCentered(boolean centered) {
            multilineDescriptionCentered = centered;
            return this;
        }

        public OnboarderPage build() {
            return new OnboarderPage(this);
        }
    }
}
