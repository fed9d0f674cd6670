/*
 * Starts a MyServer on fixed port 8888; a start failure is printed, not rethrown.
 */
package com.sdk.clhy.localserver;

import java.io.IOException;

public class MyService {

    public static void  startLocalServer(){
        MyServer myServer = new MyServer(8888);

        try {
            myServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
