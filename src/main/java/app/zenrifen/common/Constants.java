/*
 * Holds a shared constant, the Instamojo environment value.
 */
package app.zenrifen.common;

import com.instamojo.android.Instamojo;

public class Constants {

    public static final Instamojo.Environment INSTAMOJO_ENV = Instamojo.Environment.TEST;
}
