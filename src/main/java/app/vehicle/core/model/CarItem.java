package app.vehicle.core.model;

/**
 * One car or bike in a list: id, name, image path under the CDN's /car_data/, starting price and
 * the short specs the server sends with it.
 */
public class CarItem {
    private int id;
    private String name;
    private String imageUrl;
    private String price;
    private String mileage;
    private String engine;
    private String transmission;
    private String brand;

    /**
     * Arguments follow the field order. All but id are strings, so swapping two of them still
     * compiles.
     */
    public CarItem(int id, String name, String imageUrl, String price, String mileage, String engine, String transmission, String brand) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.mileage = mileage;
        this.engine = engine;
        this.transmission = transmission;
        this.brand = brand;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The price is the server's text, not a number, so comparing prices needs parsing first.
     */
    public String getPrice() {
        return price;
    }

    public String getTransmission() {
        return transmission;
    }
}
