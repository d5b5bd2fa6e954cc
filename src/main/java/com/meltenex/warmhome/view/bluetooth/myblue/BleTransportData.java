/*
 * Rebuilds a frame that arrives in several chunks. A buffer of the expected total length is
 * allocated up front, and each chunk is copied in after the bytes already held. The frame counts
 * as complete once the held count reaches that total.
 */
package com.meltenex.warmhome.view.bluetooth.myblue;

public class BleTransportData
{
    private int contentLength = 0;
    
    private byte[] data;
    
    private int currentLength;
    
    public BleTransportData(int length, byte[] data)
    {
        this.contentLength = length;
        this.data = new byte[length];
        this.appendData(data);
    }
    
    /**
     * @return the contentLength
     */
    public int getContentLength()
    {
        return contentLength;
    }
    
    /**
     * @return the data
     */
    public byte[] getData()
    {
        return data;
    }
    
    /**
     * @param data the data to set
     */
    public void setData(byte[] data)
    {
        this.data = data;
    }
    
    /**
     * @return the currentLength
     */
    public int getCurrentLength()
    {
        return currentLength;
    }
    
    /**
     * @param currentLength the currentLength to set
     */
    public void setCurrentLength(int currentLength)
    {
        this.currentLength = currentLength;
    }
    
    /**
     * A chunk that would overflow the buffer is rejected whole, without copying any of it. For
     * example, with a total of 20 and 16 bytes held, a 5-byte chunk returns false and 16 stay
     * held. The constructor ignores this result, so a first chunk longer than the total leaves the
     * buffer empty.
     */
    public boolean appendData(byte[] data)
    {
        if (currentLength + data.length > contentLength)
        {
            return false;
        }
        else
        {
            int len = data.length;
            
            for (int i = 0; i < len; i++)
            {
                this.data[currentLength + i] = data[i];
            }
            
            currentLength += len;
            
            return true;
        }
    }
    
    public boolean isFrameFinish()
    {
        return currentLength >= contentLength;
    }
}
