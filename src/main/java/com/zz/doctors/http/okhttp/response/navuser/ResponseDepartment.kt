/*
 * A named ArrayList of ResponseDepartmentItem, so a whole department list can be passed around as
 * one type.
 */
package com.zz.doctors.http.okhttp.response.navuser

class ResponseDepartment : ArrayList<ResponseDepartmentItem>()
