package app.vehicle.core.model;

/**
 * One car or bike brand: its id, name and logo path under the CDN's /car_data/.
 */
public class BrandItem {
    private int brandId;
    private String name;
    private String imageUrl;

    /**
     * All three fields are set only here. The class has getters and no setters.
     */
    public BrandItem(int brandId, String name, String imageUrl) {
        this.brandId = brandId;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
