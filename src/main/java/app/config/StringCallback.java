package app.config;

/**
 * Receives a finished string together with the request's status code.
 */
public interface StringCallback{
    void onStringReady(String output,int status);
}
