/*
 * Wraps the continuation of a waiter on SemaphoreMutex and forwards most calls to it unchanged.
 * The two resume paths differ. d always clears the mutex's OWNER before resuming. f clears it only
 * when continuation.D returns non-null. Each path passes a ShadowSource bound to the owner and
 * this wrapper, with kind 0 for d and 1 for f.
 */
package app.semaphore;

import V3.w_2;

import i4.l_2;

import t4.F0_2;

import y4.s_2;

public final class SemaphoreContinuation implements t4.j_2, F0_2 {

	public final SemaphoreMutex owner;

	public final t4.k_2 continuation;

	public SemaphoreContinuation(SemaphoreMutex owner, t4.k_2 continuation) {
		this.owner = owner;
		this.continuation = continuation;
	}

	@Override public final void a(s_2 segment, int index) { continuation.a(segment, index); }
	@Override public final Z3.i_2 getContext() { return continuation.f; }
	@Override public final void resumeWith(Object result) { continuation.resumeWith(result); }
	@Override public final boolean isActive() { return continuation.isActive(); }
	@Override public final void i(Object cause) { continuation.i(cause); }

	@Override
	public final void d(Object value, l_2 onCancellation) {
		SemaphoreMutex.OWNER.set(owner, null);
		continuation.d((w_2) value, new ShadowSource(owner, this, 0));
	}

	@Override
	public final H2.e_2 f(Object value, l_2 onCancellation) {
		H2.e_2 r = continuation.D((w_2) value, new ShadowSource(owner, this, 1));
		if (r != null) SemaphoreMutex.OWNER.set(owner, null);
		return r;
	}
}
