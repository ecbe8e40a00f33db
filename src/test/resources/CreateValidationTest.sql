-- CreateValidationTest, on top of CreateFaultToleranceVmTest.sql: rows each creation rule refuses.
insert into InstanceOfferingVO (uuid, name, state, type, cpuNum, memorySize, allocatorStrategy) values ('offeringOff', 'off', 'Disabled', 'UserVm', 2, 2147483648, 'DefaultHostAllocatorStrategy');
insert into InstanceOfferingVO (uuid, name, state, type, cpuNum, memorySize, allocatorStrategy) values ('offeringVr', 'vr', 'Enabled', 'VirtualRouter', 2, 2147483648, 'DefaultHostAllocatorStrategy');
insert into ImageVO (uuid, name, format, mediaType, platform, guestOsType, size, state, status, system) values ('imageOff', 'i', 'qcow2', 'RootVolumeTemplate', 'Linux', 'CentOS', 1073741824, 'Disabled', 'Ready', false);
insert into ImageVO (uuid, name, format, mediaType, platform, guestOsType, size, state, status, system) values ('imageNew', 'i', 'qcow2', 'RootVolumeTemplate', 'Linux', 'CentOS', 1073741824, 'Enabled', 'Downloading', false);
insert into ImageVO (uuid, name, format, mediaType, platform, guestOsType, size, state, status, system) values ('imageIso', 'i', 'iso', 'ISO', 'Linux', 'CentOS', 1073741824, 'Enabled', 'Ready', false);
insert into ImageVO (uuid, name, format, mediaType, platform, guestOsType, size, state, status, system) values ('imageRaw', 'i', 'raw', 'RootVolumeTemplate', 'Linux', 'CentOS', 1073741824, 'Enabled', 'Ready', false);
insert into ImageVO (uuid, name, format, mediaType, platform, guestOsType, size, state, status, system) values ('imageSys', 'i', 'qcow2', 'RootVolumeTemplate', 'Linux', 'CentOS', 1073741824, 'Enabled', 'Ready', true);
insert into DiskOfferingVO (uuid, name, diskSize, state) values ('diskOff', 'd', 1073741824, 'Disabled');
insert into L3NetworkVO (uuid, name, state, system, zoneUuid, l2NetworkUuid) values ('l3Off', 'l3Off', 'Disabled', false, 'zone1', 'l2');
insert into L3NetworkVO (uuid, name, state, system, zoneUuid, l2NetworkUuid) values ('l3Sys', 'l3Sys', 'Enabled', true, 'zone1', 'l2');
insert into L3NetworkVO (uuid, name, state, system, zoneUuid, l2NetworkUuid) values ('l3b', 'l3b', 'Enabled', false, 'zone1', 'l2');
insert into ZoneVO (uuid, name, state) values ('zoneOff', 'zoneOff', 'Disabled');
insert into ClusterVO (uuid, name, state, hypervisorType, zoneUuid) values ('clusterOff', 'clusterOff', 'Disabled', 'KVM', 'zone1');
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('hostOff', 'hostOff', 'Disabled', 'Connected', 'KVM', 'x86_64', '127.0.0.21', 'cluster1', 'zone1', 0, 0);
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('hostDown', 'hostDown', 'Enabled', 'Disconnected', 'KVM', 'x86_64', '127.0.0.22', 'cluster1', 'zone1', 0, 0);
