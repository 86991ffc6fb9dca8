/*
 * Reads lines from an InputStream through a byte buffer, splitting on '\n' and dropping one '\r'
 * placed just before it. readLine first scans the buffered bytes. If no newline is there, it
 * copies them into a growing ByteArrayOutputStream and refills until one appears. readLine and
 * close both lock on the stream, and close nulls the buffer so that later reads throw.
 */
package app.tracker;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {

	private final InputStream stream;
	private final Charset charset;
	private byte[] buf;
	private int pos;
	private int end;

	public LineReader(InputStream stream, Charset charset) {
		this(stream, 8192, charset);
	}

	public LineReader(InputStream stream, int capacity, Charset charset) {
		if (stream == null || charset == null) {
			throw new NullPointerException();
		}
		if (capacity < 0) {
			throw new IllegalArgumentException("capacity <= 0");
		}
		// Only TextCharsets.LINE_CHARSET is accepted, so the later charset.name() lookups cannot
		// hit an unsupported encoding.
		if (!charset.equals(TextCharsets.LINE_CHARSET)) {
			throw new IllegalArgumentException("Unsupported encoding");
		}
		this.stream = stream;
		this.charset = charset;
		buf = new byte[capacity];
	}

	/**
	 * Throws EOFException when the stream has no more bytes. A final line with no trailing newline
	 * therefore ends in that exception, and the bytes gathered for it are lost.
	 */
	private void fill() throws IOException {
		int read = stream.read(buf, 0, buf.length);
		if (read == -1) throw new EOFException();
		pos = 0;
		end = read;
	}

	@Override
	public void close() throws IOException {
		synchronized(stream) {
			if (buf != null) {
				buf = null;
				stream.close();
			}
		}
	}

	/**
	 * True only after a refill inside the overflow loop has thrown, because end is set to -1 just
	 * before that fill; end starts at 0.
	 */
	public boolean isEof() {
		return end == -1;
	}

	public String readLine() throws IOException {
		synchronized (stream) {
			if (buf == null) {
				throw new IOException("LineReader is closed");
			}

			// 检查剩余缓冲区
			if (pos >= end) {
				fill();
			}

			// 尝试在缓冲区中查找换行符
			for (int i = pos; i != end; ++i) {
				if (buf[i] == '\n') {
					// 找到换行，提取数据
					int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
					String res = new String(buf, pos, lineEnd - pos, charset.name());
					pos = i + 1;
					return res;
				}
			}

			// 缓冲区内无换行符，扩展缓冲区
			ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
				@Override
				public String toString() {
					// Only a '\r' at the very end of the accumulated bytes is dropped. This covers
					// a '\r' left at the end of one fill when the '\n' arrives at the start of the
					// next.
					int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
					try {
						return new String(buf, 0, length, charset.name());
					} catch (UnsupportedEncodingException e) {
						throw new AssertionError(e); // 已在构造时验证编码支持
					}
				}
			};

			// 循环读取直到找到换行符或流结束
			while (true) {
				// 将当前缓冲区内容写入输出缓冲区
				out.write(buf, pos, end - pos);

				// 重置缓冲区状态并重新填充
				end = -1;
				// end is set to -1 before this call so that, if fill throws, isEof reports true.
				fill();

				// 再次尝试查找换行符
				for (int i = pos; i != end; ++i) {
					if (buf[i] == '\n') {
						// 找到换行，提取部分数据
						if (i != pos) {
							out.write(buf, pos, i - pos);
						}
						pos = i + 1;
						return out.toString();
					}
				}
			}
		}
	}
}
