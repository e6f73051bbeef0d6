package app.config;

import java.util.ArrayList;

/**
 * Receives a finished list of strings together with the request's status code.
 */
public interface ListCallback{
    void onListReady(ArrayList<String> output,int status);
}
