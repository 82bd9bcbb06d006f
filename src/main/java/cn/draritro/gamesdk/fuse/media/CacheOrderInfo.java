/*
 * Value holder for one cached order row as stored by MediaOrderDbUtils. Id, amount and time are
 * fixed. The query count and last query time are mutable, so a polling pass can change them and
 * write the row back with updateData.
 */
package cn.draritro.gamesdk.fuse.media;

public class CacheOrderInfo {

    private final String orderId;
    private final String amount;
    private final String time;
    private int queryCount;
    /**
     * Stored in an INTEGER column and read back with getInt.
     */
    private int lastQueryTime;

    public CacheOrderInfo(String orderId, String amount, String time, int queryCount, int lastQueryTime) {
        this.orderId = orderId;
        this.amount = amount;
        this.time = time;
        this.queryCount = queryCount;
        this.lastQueryTime = lastQueryTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public int getQueryCount() {
        return queryCount;
    }

    public void setQueryCount(int queryCount) {
        this.queryCount = queryCount;
    }

    public int getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(int lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    /**
     * Told when a cached order's polling finishes; MediaTrackHandler.executeOrderPolling takes
     * one.
     */
    public interface CacheOrderCallback {
        void onOrderFinish(CacheOrderInfo info);
    }
}
