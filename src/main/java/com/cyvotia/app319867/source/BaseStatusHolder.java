/*
 * Keeps one status code in a field with final accessors, starting at 268435456.
 */
package com.cyvotia.app319867.source;

public abstract class BaseStatusHolder implements StatusHolder {
	private int status = 268435456;

	@Override
	public final int getStatus() {
		return status;
	}

	@Override
	public final void setStatus(int status) {
		this.status = status;
	}
}
