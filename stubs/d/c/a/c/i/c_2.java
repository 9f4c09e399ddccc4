// Stand-in for Play services' OnCompleteListener, under the name the code calls.
package d.c.a.c.i;

public interface c_2<T> {
	void a(h<T> task);
}
