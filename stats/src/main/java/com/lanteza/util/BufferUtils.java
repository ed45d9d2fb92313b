package com.lanteza.util;

/**
 * Big-endian conversion between numbers and a run of bytes of a given length, the byte order that
 * RandomAccessFile.readInt and readLong use.
 */
public class BufferUtils
{
	public static long byteArrayToLong(byte[] buffer, int offset, int len)
	{
		long value = 0;
		for (int i = 0; i < len; i++)
			value = (value << 8) | (buffer[offset + i] & 0xff);
		return value;
	}

	public static int byteArrayToInt(byte[] buffer, int offset, int len)
	{
		return (int) byteArrayToLong(buffer, offset, len);
	}

	public static void longToByteArray(long value, byte[] buffer, int offset, int len)
	{
		for (int i = len - 1; i >= 0; i--)
		{
			buffer[offset + i] = (byte) value;
			value >>>= 8;
		}
	}

	public static void intToByteArray(int value, byte[] buffer, int offset, int len)
	{
		longToByteArray(value & 0xffffffffL, buffer, offset, len);
	}
}
