/*
 * Value holder for one variant of a car. An int id and seven strings are set once by the
 * constructor and read through getters. There are no setters, so a variant does not change after
 * it is built.
 */
package common.data.app.model;

/**
 * One variant of a car, with the name of the car it belongs to.
 */
public class VariantCar {
    private int variantId;
    private String variantName;
    private String transmission;
    private String fuelType;
    private String engine;
    private String mileage;
    private String price;
    private String carName;

    /**
     * Every argument after the id is a String, so swapping, say, engine and mileage still
     * compiles. Callers must keep this order: name, transmission, fuel, engine, mileage, price,
     * car name.
     */
    public VariantCar(int variantId, String variantName, String transmission, String fuelType, String engine, String mileage, String price, String carName) {
        this.variantId = variantId;
        this.variantName = variantName;
        this.transmission = transmission;
        this.fuelType = fuelType;
        this.engine = engine;
        this.mileage = mileage;
        this.price = price;
        this.carName = carName;
    }

    public int getVariantId() {
        return variantId;
    }

    public String getVariantName() {
        return variantName;
    }

    public String getTransmission() {
        return transmission;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getEngine() {
        return engine;
    }

    public String getPrice() {
        return price;
    }

    public String getCarName() {
        return carName;
    }
}
