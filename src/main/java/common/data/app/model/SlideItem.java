package common.data.app.model;

/**
 * One picture of a car: the image path shown in the slider and its large version.
 */
public class SlideItem {
    private String imageUrl;
    private String bigImageUrl;

    /**
     * The small image path comes first, then the large one.
     */
    public SlideItem(String imageUrl, String bigImageUrl) {
        this.imageUrl = imageUrl;
        this.bigImageUrl = bigImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
