/*
 * Keeps a PDA cart adapter's row list in step with the session after one product changes, without
 * rebuilding the whole list. reloadList picks the path: if the adapter has no rows for the
 * product, add inserts the session's rows where the current sort order puts them; otherwise update
 * swaps the product's old rows for reloaded ones. With isCurrent each path notifies the adapter;
 * without it, only the data list is edited. headCount is set in reloadList and read by update, so
 * update called on its own uses whatever value the last reloadList stored.
 */
package net.selderix.mcxd.util

import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PdaCartItem
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.module.cart.PDACartAdapter

object PdaCartUtils {
    /**
     * Header count of the adapter last seen by reloadList; update adds it to data indices because
     * adapter positions count header views first.
     */
    var headCount=0;
    /**
     * Rows removed by the latest update call; reset to zero at its start.
     */
    var removeCount = 0

    @JvmStatic
    fun getSortProducts(sortType:Int):List<Product> {
        return SessionHelper.getSortProducts(SessionHelper.getSortProductIds(sortType))
    }
    /**
     * 查找购物车里是否有sku值被删除了
     */
    private fun findNewCartItems(orderItemId:Long?,cartItems:List<PdaCartItem>):Boolean{
        // True only when some row in cartItems has this orderItemId; a null id returns false
        // without scanning.
        orderItemId?.run {
            for (i in cartItems){
                if (i.orderItemId == orderItemId){
                    return true
                }
            }
        }
        return false
    }


    /**
     * Index of the product with this id, or -1 when the id is null, the list is empty or no
     * product matches.
     */
    private fun find(productId: Long?, list: List<Product>):Int{
        if (list.isNullOrEmpty() || (productId==null)){
            return -1
        }
        for (i in list.indices){
            if(productId==list[i].id)return i
        }
        return -1
    }

    fun reloadList(isCurrent:Boolean, productId:Long?, pdaCartAdapter: PDACartAdapter?, sortType:Int){
        pdaCartAdapter?.run {
            if (this.data==null)return
            // Stored before add or update runs, since update turns data indices into adapter
            // positions with it.
            headCount=headerLayoutCount
            val productIdIndex=firstProductCartItemPosition(productId,data)
            if (productIdIndex==-1){
                add(productId,this,sortType, isCurrent)
            }else{
                update(productId, this, isCurrent)
            }
        }
    }
    
    /**
     * First data index whose row has this productId, or -1; plain equality means a null id matches
     * rows whose productId is null.
     */
    private fun firstProductCartItemPosition(id: Long?, list: List<PdaCartItem>?):Int {
        if (!list.isNullOrEmpty()){
            for (i in list.indices){
                if (list[i]!=null && list[i]?.productId==id){
                    return i
                }
            }
        }
        return -1
    }

    fun add(productId: Long?, adapter: PDACartAdapter, sortType:Int, isCurrent: Boolean) {
        val sortIds=SessionHelper.getSortProductIds(sortType)
        //只更新当前搜索条件
        if (!sortIds.contains(productId))return
        val colorGroup=SessionHelper.getProduct(productId!!)
        Shopcart.getInstance().updateColorGroupItemsTime(colorGroup)
        // Products of the current sort in display order; their order decides where the new rows
        // go.
        val dataList=SessionHelper.getSortProducts(sortIds)
        //检查位置是否存在
        val productIndex=find(productId,dataList)
        if (productIndex==-1)return
        val itemList = SessionHelper.reloadPdaItem(productId)
        //添加底部
        if (productIndex==dataList.size-1){
            if (isCurrent){
                adapter.addData(itemList)
            }else{
                adapter.data.addAll(itemList)
            }
        }else{
            // Rows go in just before the first row of the next product that has rows, which keeps
            // product order. If no later product has rows, nothing is inserted.
            var nextIndex=-1
            // For example, with sort order [A, B, C], adding A while B has no rows and C's first
            // row is at index 5 puts A's rows at 5.
            for (nextProduct in dataList.subList(productIndex+1,dataList.size)){
                nextIndex=firstProductCartItemPosition(nextProduct.id,adapter.data)
                if (nextIndex!=-1)break
            }
            if(nextIndex!=-1&&itemList.size>0){
                if (isCurrent){
                    adapter.addData(nextIndex, itemList)
                }else{
                    adapter.data.addAll(nextIndex, itemList)
                }
            }
        }

    }
    /**
     * Last data index with this productId, found by scanning from the end; -1 when none match or
     * the list is empty.
     */
    fun endProductCartItemPosition(id: Long?, list: List<PdaCartItem>?):Int {
        if (!list.isNullOrEmpty()){
            for (i in list.indices.reversed()){
                if (list[i]!=null && list[i]?.productId==id){
                    return i
                }
            }
        }
        return -1
    }
    /**
     * First data index whose row has this colorGroupId, or -1.
     */
    fun findColorGroupPosition(colorGroupId:Long,list: List<PdaCartItem>?):Int{
        if (!list.isNullOrEmpty()){
            for (i in list.indices){
                if (list[i]!=null && list[i]?.colorGroupId==colorGroupId){
                    return i
                }
            }
        }
        return -1
    }


    /**
     * Removes every row of the product and puts the session's reloaded rows at the index of the
     * first old row, treating the old rows as one block when notifying.
     */
    fun update(productId: Long?, adapter: PDACartAdapter, isCurrent: Boolean){

        if (productId!==null&& adapter.data.size>0){
            // isDelete stays true only if each removed row whose type is not 0 still has its
            // orderItemId among newItems and the row count is unchanged; then the block is
            // reported as changed instead of removed and reinserted.
            var isDelete=true
            val newItems=SessionHelper.reloadPdaItem(productId)
            val productOldIndex=firstProductCartItemPosition(productId,adapter.data)
            removeCount = 0
            // Removing through the iterator keeps the scan valid while rows drop out of the list
            // being walked.
            val li = adapter.data.listIterator()
            while (li.hasNext()){

                val cartItem=li.next()
                if (cartItem.productId==productId){
                    if (isDelete&&cartItem.type!=0){
                        isDelete=findNewCartItems(cartItem.orderItemId,newItems)
                    }
                    li.remove()
                    removeCount++
                }

            }
            if (newItems.size!=removeCount){
                isDelete=false
            }


            // E.g. headCount 1, productOldIndex 4, 3 old rows and 2 new: 3 removed at position 5,
            // then 2 inserted at 5; with 3 matching rows, one change over 3 rows at 5.
            if (isCurrent){
                if (!isDelete){
                    adapter.notifyItemRangeRemoved(headCount+productOldIndex,removeCount)

                }
                adapter.data.addAll(productOldIndex,newItems)
                if (!isDelete){
                    adapter.notifyItemRangeInserted(productOldIndex+headCount,newItems.size)
                }else{
                    adapter.notifyItemRangeChanged(productOldIndex+headCount,newItems.size)
                }
            }else{
                // The list is edited here, but the adapter gets no notification.
                adapter.data.addAll(productOldIndex, newItems)
            }
        }
    }

    @JvmStatic
    fun updateDelete(adapter: PDACartAdapter,item: PdaCartItem,position:Int){
        // If the session returns no rows for the item's product, the row just above position is
        // removed as well, but only when position is at least 1.
        val allItems=SessionHelper.reloadPdaItem(item.productId)
        adapter.remove(item)
        if(allItems.isNullOrEmpty()){
            if(position-1>=0){
                adapter.removeAt(position-1)
            }
        }
    }
}
