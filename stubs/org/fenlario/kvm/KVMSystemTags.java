/* Stand-in for the server's KVM system tags. */
package org.fenlario.kvm;

import org.fenlario.header.tag.TagDefinition;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.tag.PatternedSystemTag;

@TagDefinition
public class KVMSystemTags {
    public static PatternedSystemTag VOLUME_VIRTIO_SCSI = new PatternedSystemTag("capability::virtio-scsi", VolumeVO.class);

    public static final String VOLUME_WWN_TOKEN = "wwn";
    public static PatternedSystemTag VOLUME_WWN = new PatternedSystemTag(String.format("kvm::volume::{%s}", VOLUME_WWN_TOKEN), VolumeVO.class);
}
