package app.config;

/**
 * Receives a finished string together with the caller's request id.
 */
public interface StringCallback{
    void onStringReady(String output,int id);
}
