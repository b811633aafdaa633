/*
 * Generic page wrapper; reading either lateinit field before it is assigned throws an exception.
 */
package com.zz.doctors.http.model

class DataBaseList<T> {

    lateinit var paginate_info: PageData
    lateinit var follow_list: List<T>
}
