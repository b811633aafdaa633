package com.zz.doctors.http.interceptor;

public class MyException extends RuntimeException {
    private int httpCode;
    private String errMsg;
    public int getHttpCode(){
        return httpCode;
    }

    public String getErrMsg(){
        return errMsg;
    }

    public MyException(int httpCode, String errMsg) {
        super(errMsg);
        this.httpCode = httpCode;
        this.errMsg = errMsg;
    }

}
