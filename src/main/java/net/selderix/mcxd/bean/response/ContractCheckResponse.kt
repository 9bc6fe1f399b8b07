/*
 * Response wrapping a ContractCheck; reading result before assignment throws
 * UninitializedPropertyAccessException.
 */
package net.selderix.mcxd.bean.response

import net.selderix.mcxd.bean.DataWrapper

class ContractCheckResponse : Response() {
    lateinit var result: DataWrapper<ContractCheck>
}
