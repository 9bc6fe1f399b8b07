/*
 * Holds a points rule with an enable flag and four tiers A to D, giving each tier's point charge
 * as a BigDecimal.
 */
package net.selderix.mcxd.bean

import java.math.BigDecimal

class PointRule(
        private val point_charge: Double = 0.0,
        /** 是否开启  */
        val enable: Int,
        /** A  */
        val A: PointCharge,
        /** B  */
        val B: PointCharge,
        /** C  */
        val C: PointCharge,
        /** D  */
        val D: PointCharge
) {
    // 防止A,B,C等没有
    val aCharge: BigDecimal
        get() = try {
            // If the tier is absent at runtime, reading it throws and the getter falls back to the
            // rule's own point_charge; for example, A missing with point_charge 2.5 gives 2.5.
            BigDecimal.valueOf(A.point_charge)
        } catch (e: Exception) {
            BigDecimal.valueOf(point_charge)
        }

    val bCharge: BigDecimal
        get() = try {
            // Same fallback as the A tier, using tier B.
            BigDecimal.valueOf(B.point_charge)
        } catch (e: Exception) {
            BigDecimal.valueOf(point_charge)
        }

    val cCharge: BigDecimal
        get() = try {
            BigDecimal.valueOf(C.point_charge)
        } catch (e: Exception) {
            BigDecimal.valueOf(point_charge)
        }

    val dCharge: BigDecimal
        get() = try {
            BigDecimal.valueOf(D.point_charge)
        } catch (e: Exception) {
            BigDecimal.valueOf(point_charge)
        }

    /**
     * Enabled only when enable is exactly 1.
     */
    val isEnable: Boolean
        get() = 1 == enable
}
