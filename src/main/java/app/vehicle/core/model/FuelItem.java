package app.vehicle.core.model;

/**
 * One mileage row of a car: transmission type, fuel, mileage and displacement. The row shows the
 * displacement after the type, e.g. "Manual, 1197 cc".
 */
public class FuelItem {
    private String transmissionType;
    private String fuel;
    private String mileage;
    private String displacement;

    /**
     * The order is type, fuel, mileage, displacement. All four are strings, so a swapped pair
     * compiles and shows wrong values.
     */
    public FuelItem(String transmissionType, String fuel, String mileage, String displacement) {
        this.transmissionType = transmissionType;
        this.fuel = fuel;
        this.mileage = mileage;
        this.displacement = displacement;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public String getFuel() {
        return fuel;
    }

    public String getMileage() {
        return mileage;
    }

    public String getDisplacement() {
        return displacement;
    }
}
