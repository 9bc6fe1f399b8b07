package com.solriro.zennelia.pay.domain.request;

/**
 * A request to the pay server.
 */
public interface SuperRequest {
}
