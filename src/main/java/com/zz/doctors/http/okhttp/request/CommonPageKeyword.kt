/*
 * Bundles a text keyword with an integer page number and page size.
 */
package com.zz.doctors.http.okhttp.request

data class CommonPageKeyword(val keyword: String, val pageNum: Int, val pageSize: Int) {
}
