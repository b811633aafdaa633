/*
 * A named ArrayList of measure collection items, with no added members.
 */
package com.zz.doctors.http.okhttp.response.navhome

class ResponseQueryMeasureCollection : ArrayList<ResponseQueryMeasureCollectionItem>()
