-- CreateFaultToleranceVmTest: zone, cluster, two connected KVM hosts in 127.0.0.0/24, storage, an L3, a qcow2 image, an offering.
insert into ZoneVO (uuid, name, state) values ('zone1', 'zone1', 'Enabled');
insert into ClusterVO (uuid, name, state, hypervisorType, zoneUuid) values ('cluster1', 'cluster1', 'Enabled', 'KVM', 'zone1');
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host1', 'host1', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.11', 'cluster1', 'zone1', 68719476736, 68719476736);
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host2', 'host2', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.12', 'cluster1', 'zone1', 68719476736, 68719476736);
insert into KVMHostVO (uuid, username, password, port) values ('host1', 'root', 'pw', 22);
insert into KVMHostVO (uuid, username, password, port) values ('host2', 'root', 'pw', 22);
insert into PrimaryStorageVO (uuid, name, type, zoneUuid, totalCapacity, availableCapacity) values ('ps1', 'ps1', 'SharedBlock', 'zone1', 1099511627776, 1099511627776);
insert into ImageVO (uuid, name, format, mediaType, platform, guestOsType, size, state, status, system) values ('image1', 'image1', 'qcow2', 'RootVolumeTemplate', 'Linux', 'CentOS', 10737418240, 'Enabled', 'Ready', false);
insert into L3NetworkVO (uuid, name, state, system, zoneUuid, l2NetworkUuid) values ('l3', 'l3', 'Enabled', false, 'zone1', 'l2');
insert into InstanceOfferingVO (uuid, name, state, type, cpuNum, memorySize, allocatorStrategy) values ('offering1', 'offering1', 'Enabled', 'UserVm', 2, 2147483648, 'DefaultHostAllocatorStrategy');
