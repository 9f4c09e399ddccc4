// Stand-in for Play services' Task, under the name the code calls: a finished task whose listeners run on the main thread.
package d.c.a.c.i;

import android.os.Handler;
import android.os.Looper;

public class h<T> {
	private final T result;
	private final Exception exception;

	public h(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public h<T> b(final c_2<T> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(h.this);
			}
		});
		return this;
	}

	public boolean n() {
		return exception == null;
	}

	public Exception i() {
		return exception;
	}

	public T j() {
		return result;
	}
}
