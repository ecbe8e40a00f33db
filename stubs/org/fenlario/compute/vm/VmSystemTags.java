/* Stand-in for the server's VM system tags. */
package org.fenlario.compute.vm;

import org.fenlario.header.tag.TagDefinition;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.PatternedSystemTag;

@TagDefinition
public class VmSystemTags {
    public static PatternedSystemTag VM_PRIORITY = new PatternedSystemTag("vmPriority::{vmPriority}", VmInstanceVO.class);
    public static PatternedSystemTag MACHINE_TYPE = new PatternedSystemTag("vmMachineType::{vmMachineType}", VmInstanceVO.class);
    public static final String RDP_ENABLE_TOKEN = "RDPEnable";
    public static PatternedSystemTag RDP_ENABLE = new PatternedSystemTag("RDPEnable::{RDPEnable}", VmInstanceVO.class);
    public static final String USB_REDIRECT_TOKEN = "usbRedirect";
    public static PatternedSystemTag USB_REDIRECT = new PatternedSystemTag("usbRedirect::{usbRedirect}", VmInstanceVO.class);
    public static final String SECURITY_ELEMENT_ENABLE_TOKEN = "securityElementEnable";
    public static PatternedSystemTag SECURITY_ELEMENT_ENABLE = new PatternedSystemTag("securityElementEnable::{securityElementEnable}", VmInstanceVO.class);
    public static final String SSHKEY_TOKEN = "sshkey";
    public static PatternedSystemTag SSHKEY = new PatternedSystemTag("sshkey::{sshkey}", VmInstanceVO.class);
    public static final String ROOT_PASSWORD_TOKEN = "rootPassword";
    public static PatternedSystemTag ROOT_PASSWORD = new PatternedSystemTag("rootPassword::{rootPassword}", VmInstanceVO.class);
    public static final String VDI_MONITOR_NUMBER_TOKEN = "vdiMonitorNumber";
    public static PatternedSystemTag VDI_MONITOR_NUMBER = new PatternedSystemTag("vdiMonitorNumber::{vdiMonitorNumber}", VmInstanceVO.class);
    public static final String BOOT_MODE_TOKEN = "bootMode";
    public static PatternedSystemTag BOOT_MODE = new PatternedSystemTag("bootMode::{bootMode}", VmInstanceVO.class);
    public static final String CONSOLE_PASSWORD_TOKEN = "consolePassword";
    public static PatternedSystemTag CONSOLE_PASSWORD = new PatternedSystemTag("consolePassword::{consolePassword}", VmInstanceVO.class);
    public static final String NATIVE_PASSWORD_TOKEN = "nativePassword";
    public static PatternedSystemTag NATIVE_PASSWORD = new PatternedSystemTag("nativePassword::{nativePassword}", VmInstanceVO.class);
    public static final String USERDATA_TOKEN = "userdata";
    public static PatternedSystemTag USERDATA = new PatternedSystemTag("userdata::{userdata}", VmInstanceVO.class);
    public static final String VM_INJECT_QEMUGA_TOKEN = "qemuga";
    public static PatternedSystemTag VM_INJECT_QEMUGA = new PatternedSystemTag("qemuga", VmInstanceVO.class);
    /* encryption of the VM's disks and memory: the key or mode in use */
    public static final String VM_ENCRYPTION_TOKEN = "vmEncryption";
    public static PatternedSystemTag VM_ENCRYPTION = new PatternedSystemTag("vmEncryption::{vmEncryption}", VmInstanceVO.class);
    public static final String VM_GUEST_TOOLS_VERSION_TOKEN = "guestToolsVersion";
    public static PatternedSystemTag VM_GUEST_TOOLS = new PatternedSystemTag("guestTools::{guestToolsVersion}", VmInstanceVO.class);
    /* customMac::{l3NetworkUuid}::{mac} */
    public static PatternedSystemTag CUSTOM_MAC = new PatternedSystemTag("customMac::{l3NetworkUuid}::{mac}", VmInstanceVO.class);
}
