/*
 * Holds one mutable CD-ROM device id to delete, tied to the enclosing base instance.
 */
package org.fenlario.faulttolerance;

class FaultToleranceGroupVmInstanceBase$1DeleteVmCdRomBundle {
	final FaultToleranceGroupVmInstanceBase this$0;
	/**
	 * Nullable Integer; it stays null until something assigns it.
	 */
	Integer cdRomDeviceIdToDelete;

	FaultToleranceGroupVmInstanceBase$1DeleteVmCdRomBundle(
			FaultToleranceGroupVmInstanceBase base) {
		this.this$0 = base;
	}
}
