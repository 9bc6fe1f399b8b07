/*
 * Finds products whose item_ref contains the query anywhere, keeping only rows with dtime and
 * disable both 0. The highest id comes first, and the result is copied into a new ArrayList.
 */
package net.selderix.mcxd.helper

import java.util.ArrayList

import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao

object ItemRefProductQuery : (String) -> MutableList<Product> {
    override fun invoke(query: String): MutableList<Product> {
        return ArrayList(SessionHelper.session.productDao.queryBuilder()
                .where(ProductDao.Properties.Item_ref.like("%$query%"),
                        ProductDao.Properties.Dtime.eq(0),
                        ProductDao.Properties.Disable.eq(0))
                .orderDesc(ProductDao.Properties.Id).list())
    }
}
