/*
 * A named list type of MedicineStatisticItem, usable wherever an ArrayList is expected.
 */
package com.zz.doctors.http.okhttp.response.navhome

class MedicineStatistic : ArrayList<MedicineStatisticItem>()
