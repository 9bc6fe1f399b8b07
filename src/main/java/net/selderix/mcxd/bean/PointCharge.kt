/*
 * Carries a points ratio string and the balance amount that points offset.
 */
package net.selderix.mcxd.bean

class PointCharge(
    val point_rate: String,         //积分比例
    val point_charge: Double    //积分抵余额
)
