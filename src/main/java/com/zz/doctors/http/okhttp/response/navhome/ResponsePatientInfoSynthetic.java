/*
 * An empty class with no fields or methods.
 */
package com.zz.doctors.http.okhttp.response.navhome;

public class ResponsePatientInfoSynthetic {

}
