package com.mr.http.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * ByteArrayPool is a source and repository of <code>byte[]</code> objects.
 * Its purpose is to supply those buffers to consumers who need to use them for a limited period of time and then dispose of 
 * them. Managing a pool of buffers allows demand-driven consumption of these resources.
 * <p/>
 * Consumers are free to return buffers to the pool or to simply allow them to be garbage collected.
 */
 
 
public final class ByteArrayPool{

    /** 按缓冲区长度比较大小 */ 
    protected static final Comparator<byte[]> sizeComparator = new Comparator<byte[]>() {
        // Orders buffers by length, shortest first. Lengths are never negative, so the subtraction
        // cannot overflow.
        @Override
        public final int compare(byte[] object1, byte[] object2) {
            return object1.length - object2.length;
        }
    };

    /** List of the buffers sorted in LRU order 列表缓冲区排序的LRU顺序 */
    private List<byte[]> lruBuffers = new LinkedList<byte[]>();

    /** List of the buffer sorted in size order */
    private List<byte[]> sizeSortedBuffers = new ArrayList<byte[]>(64);

    /** Total amount of memory currently stored in the pool */
    private int totalSize = 0;

    /** The upper bound on the pool size */
    private final int sizeLimit;


    /**
     * Creates the pool with the specified size limit
     * 创建具有指定大小限制的池
     *
     * @param sizeLimit maximum size in bytes of the pooled buffers
     */
    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    
    /**
     * Trims list to size (gets rid of old buffers)
     */
    private synchronized void trimToSize() {
        // Evicts in put order, oldest first, regardless of size.
        while (totalSize > sizeLimit) {
            byte[] buffer = lruBuffers.remove(0);
            // Arrays compare by identity, so only this exact buffer is removed.
            sizeSortedBuffers.remove(buffer);
            totalSize -= buffer.length;
        }
    }

    /**
     * Puts the buffer into the pool. If the pool has reached or exceeded its size limit, older buffers are deleted until the pool is back under 
     * the size limit.
     * 如果池达到或超过其大小限制，较旧的缓冲区将被删除，直到池低于大小限制。
     *
     * @param buffer buffer to be returned to the pool
     */
    public final synchronized void put(byte[] buffer) {
    	
        // A buffer longer than the whole limit could never fit, so it is dropped rather than
        // pooled.
        if (null == buffer || buffer.length > sizeLimit) {
            return;
        }

        // 更新在两个列表存储
        lruBuffers.add(buffer);
        
        // 按长度查找插入位置
        int pos = Collections.binarySearch(sizeSortedBuffers, buffer, sizeComparator);

        // 未找到时负数转换为插入点
        if (pos < 0) {
            // Turns binarySearch's negative result into the insertion point. For lengths [4, 8,
            // 16], putting 10 gives -3, so pos = 2 and the list stays sorted.
            pos = -pos - 1;
        }
        sizeSortedBuffers.add(pos, buffer);
        
        // 更新总大小
        totalSize += buffer.length;
        trimToSize();
    }

    
    /**
     * Returns a buffer from the pool if one is available in the requested size, or allocate a new one if a pooled one is not available.
     * 
     * @param len the minimum size (in bytes) of the buffer to return
     * @return a byte[] buffer is always returned.
     */
    public final synchronized byte[] getBuf(int len) {
    	
        // The list is sorted by length, so the first match is the smallest pooled buffer that
        // fits.
        for (int i = 0; i < sizeSortedBuffers.size(); i++) {
            byte[] buf = sizeSortedBuffers.get(i);
            
            // 找到足够大的缓冲区
            if (buf.length >= len) {
            	
            	// 更新总容量
                totalSize -= buf.length;
                sizeSortedBuffers.remove(i);
                lruBuffers.remove(buf);
                // The buffer may be longer than len; callers must track how many bytes they
                // actually use.
                return buf;
            }
        }
        // A new buffer is not counted in totalSize until it is put back.
        return new byte[len];
    }
}
