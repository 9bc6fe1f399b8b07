/*
 * Returns one page of products in a category, keeping only rows with dtime and disable both 0,
 * highest id first. pagerIndex is zero-based, so pagerSize 20 with pagerIndex 2 skips 40 rows and
 * returns rows 41 to 60.
 */
package net.selderix.mcxd.helper

import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao

class ProductPageQuery(private val pagerSize: Int, private val pagerIndex: Int) : (Long) -> MutableList<Product> {
    override fun invoke(catId: Long): MutableList<Product> {
        return SessionHelper.session.productDao.queryBuilder()
                .where(ProductDao.Properties.Cat_id.eq(catId),
                        ProductDao.Properties.Dtime.eq(0),
                        ProductDao.Properties.Disable.eq(0))
                .orderDesc(ProductDao.Properties.Id)
                .limit(pagerSize)
                .offset(pagerIndex * pagerSize)
                .list()
    }
}
