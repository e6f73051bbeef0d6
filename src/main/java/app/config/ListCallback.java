package app.config;

import java.util.ArrayList;

/**
 * Receives a finished list of strings together with the caller's request id.
 */
public interface ListCallback{
    void onListReady(ArrayList<String> output,int id);
}
