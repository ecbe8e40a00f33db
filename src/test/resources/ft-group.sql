-- Tests' common seed: zone, cluster, three connected KVM hosts in 127.0.0.0/24 with different free memory,
-- storage, an L3 network, an image, an offering, a Protected FT group (group1: primary pvm1 on host1,
-- secondary svm1 on host2, each with a root volume; the group owns the NIC) and a plain running VM (vm1).
insert into ZoneVO (uuid, name, state) values ('zone1', 'zone1', 'Enabled');
insert into ClusterVO (uuid, name, state, hypervisorType, zoneUuid) values ('cluster1', 'cluster1', 'Enabled', 'KVM', 'zone1');
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host1', 'host1', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.11', 'cluster1', 'zone1', 68719476736, 34359738368);
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host2', 'host2', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.12', 'cluster1', 'zone1', 68719476736, 51539607552);
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host3', 'host3', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.13', 'cluster1', 'zone1', 68719476736, 68719476736);
insert into KVMHostVO (uuid, username, password, port) values ('host1', 'root', 'pw', 22);
insert into KVMHostVO (uuid, username, password, port) values ('host2', 'root', 'pw', 22);
insert into KVMHostVO (uuid, username, password, port) values ('host3', 'root', 'pw', 22);
insert into PrimaryStorageVO (uuid, name, type, zoneUuid, totalCapacity, availableCapacity) values ('ps1', 'ps1', 'SharedBlock', 'zone1', 1099511627776, 1099511627776);
insert into ImageVO (uuid, name, format, mediaType, platform, guestOsType, size, state, status, system) values ('image1', 'image1', 'qcow2', 'RootVolumeTemplate', 'Linux', 'CentOS', 10737418240, 'Enabled', 'Ready', false);
insert into L3NetworkVO (uuid, name, state, system, zoneUuid, l2NetworkUuid) values ('l3', 'l3', 'Enabled', false, 'zone1', 'l2');
insert into InstanceOfferingVO (uuid, name, state, type, cpuNum, memorySize, allocatorStrategy) values ('offering1', 'offering1', 'Enabled', 'UserVm', 2, 2147483648, 'DefaultHostAllocatorStrategy');
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, imageUuid, instanceOfferingUuid, rootVolumeUuid, defaultL3NetworkUuid, platform, cpuNum, memorySize, internalId) values ('group1', 'ftvm', 'FaultToleranceVmGroup', 'Running', 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'root1', 'l3', 'Linux', 2, 2147483648, 1);
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, imageUuid, instanceOfferingUuid, rootVolumeUuid, defaultL3NetworkUuid, platform, cpuNum, memorySize, internalId) values ('pvm1', 'ftvm-primary', 'UserVm', 'Running', 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'root1', 'l3', 'Linux', 2, 2147483648, 2);
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, imageUuid, instanceOfferingUuid, rootVolumeUuid, defaultL3NetworkUuid, platform, cpuNum, memorySize, internalId) values ('svm1', 'ftvm-secondary', 'SecondaryVm', 'Running', 'host2', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'root2', 'l3', 'Linux', 2, 4294967296, 3);
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, imageUuid, instanceOfferingUuid, rootVolumeUuid, defaultL3NetworkUuid, platform, cpuNum, memorySize, internalId) values ('vm1', 'plain', 'UserVm', 'Running', 'host3', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'root3', 'l3', 'Linux', 1, 1073741824, 4);
insert into FaultToleranceVmGroupVO (uuid, status, primaryVmInstanceUuid, secondaryVmInstanceUuid) values ('group1', 'Protected', 'pvm1', 'svm1');
insert into VmNicVO (uuid, vmInstanceUuid, l3NetworkUuid, ip, mac, deviceId) values ('nic1', 'group1', 'l3', '10.0.0.5', 'fa:16:3e:00:00:01', 0);
insert into VmNicVO (uuid, vmInstanceUuid, l3NetworkUuid, ip, mac, deviceId) values ('nic3', 'vm1', 'l3', '10.0.0.6', 'fa:16:3e:00:00:03', 0);
insert into VolumeVO (uuid, name, primaryStorageUuid, vmInstanceUuid, type, format, size, deviceId) values ('root1', 'root1', 'ps1', 'pvm1', 'Root', 'qcow2', 10737418240, 0);
insert into VolumeVO (uuid, name, primaryStorageUuid, vmInstanceUuid, type, format, size, deviceId) values ('root2', 'root2', 'ps1', 'svm1', 'Root', 'qcow2', 10737418240, 0);
insert into VolumeVO (uuid, name, primaryStorageUuid, vmInstanceUuid, type, format, size, deviceId) values ('root3', 'root3', 'ps1', 'vm1', 'Root', 'qcow2', 10737418240, 0);
insert into VmHaVO (uuid, haLevel) values ('pvm1', 'FaultTolerance');
insert into SystemTagVO (uuid, resourceUuid, resourceType, tag, inherent, type) values ('tag1', 'pvm1', 'VmInstanceVO', 'ha::FaultTolerance', false, 'System');
