/*
 * Holds the run's root in a static field shared by every instance; getFile joins root and path by
 * plain concatenation, so root must end with a separator.
 */
package com.dalnovex.ensemble.dbrunner;

import java.io.File;

public class DbRunnerContext {

    private static String root;

    private static DbRunnerContext instance;

    private DbRunnerContext(){}

    public static DbRunnerContext getInstance(){
        if(instance==null){
            instance =new DbRunnerContext();
        }
        return instance;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        DbRunnerContext.root = root;
    }

    public static File getFile(String file){
        return new File(root+file);
    }


}
