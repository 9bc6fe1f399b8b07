/*
 * Holds a default point charge and four tiered charges A to D, and returns each tier's charge as a
 * BigDecimal. Each getXCharge reads its tier's value and falls back to the default point_charge
 * when that read throws, for example when the tier is null. With A null and point_charge 1.5,
 * getACharge returns 1.5.
 */
package net.selderix.mcxd.bean;

import java.math.BigDecimal;

public final class PointCustomer {


    private final double point_charge;

    public PointCharge getA() {
        return A;
    }

    public PointCharge getB() {
        return B;
    }

    public PointCharge getC() {
        return C;
    }

    public PointCharge getD() {
        return D;
    }

    private final PointCharge A;
    private final PointCharge B;
    private final PointCharge C;
    private final PointCharge D;

    public PointCustomer(double point_charge, PointCharge A, PointCharge B, PointCharge C, PointCharge D) {
        this.point_charge = point_charge;
        this.A = A;
        this.B = B;
        this.C = C;
        this.D = D;
    }


    public BigDecimal getACharge() {
        BigDecimal charge;
        try {
            charge = BigDecimal.valueOf(A.getPoint_charge());
        } catch (Exception e) {//空指针
            charge = BigDecimal.valueOf(point_charge);
        }
        return charge;
    }

    public BigDecimal getBCharge() {
        BigDecimal charge;
        try {
            charge = BigDecimal.valueOf(B.getPoint_charge());
        } catch (Exception e) {//空指针
            charge = BigDecimal.valueOf(point_charge);
        }
        return charge;
    }

    public BigDecimal getCCharge() {
        BigDecimal charge;
        try {
            charge = BigDecimal.valueOf(C.getPoint_charge());
        } catch (Exception e) {//空指针
            charge = BigDecimal.valueOf(point_charge);
        }
        return charge;
    }

    public BigDecimal getDCharge() {
        BigDecimal charge;
        try {
            charge = BigDecimal.valueOf(D.getPoint_charge());
        } catch (Exception e) {//空指针
            charge = BigDecimal.valueOf(point_charge);
        }
        return charge;
    }
}
