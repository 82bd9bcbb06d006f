/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package cn.draritro.gamesdk.base.inter;

public interface KKKAdCallback {
}
