package app.config;

/**
 * Base addresses of the servers the app talks to. Each one defaults to the address the code gives
 * and can be pointed elsewhere by a JVM system property of the same name with an "rto." prefix.
 */
public class RtoConfig {

    /**
     * Each value is read once, when the class loads. The fields are public and not final, so code
     * that runs later can still reassign them.
     */
    public static String apiBaseUrl = System.getProperty("rto.apiBaseUrl", "https://api.vehicledata.example");

    public static String baseUrl = System.getProperty("rto.baseUrl", "https://info.licence-link.example");

    public static String configUrl = System.getProperty("rto.configUrl", "https://api.service.example");

    public static String fuelPriceUrl = System.getProperty("rto.fuelPriceUrl", "https://api.vehicledata.example");

    public static String portalUrl = System.getProperty("rto.portalUrl", "https://parivahan.gov.in");

    public static String karnatakaUrl = System.getProperty("rto.karnatakaUrl", "http://www.karnatakapuc.in");
}
