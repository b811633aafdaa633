/*
 * Unchecked exception that pairs a server error code with its message; the message is also what
 * getMessage() returns.
 */
package com.zz.doctors.http.interceptor;

public class MyException extends RuntimeException {
    private int code;
    private String errMsg;
    public int getCode(){
        return code;
    }

    public String getErrMsg(){
        return errMsg;
    }

    public MyException(int code, String errMsg) {
        super(errMsg);
        this.code = code;
        this.errMsg = errMsg;
    }

}
