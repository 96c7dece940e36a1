/*
 * Single-method interface that turns a RequestChain into a Request.
 */
package net.ralmero.spec;

import pipeline.RequestChain;

public interface RequestMapper {
    public Request map(RequestChain task);
}
