package app.vehicle.core.model;

/**
 * One mileage row of a car: transmission type, fuel, mileage and displacement. The row shows the
 * displacement after the type, e.g. "Manual, 1197 cc", so getTransmission gives the displacement
 * and getTransmissionType the type.
 */
public class FuelItem {
    private String transmissionType;
    private String fuel;
    private String mileage;
    private String transmission;

    public FuelItem(String transmissionType, String fuel, String mileage, String transmission) {
        this.transmissionType = transmissionType;
        this.fuel = fuel;
        this.mileage = mileage;
        this.transmission = transmission;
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

    public String getTransmission() {
        return transmission;
    }
}
