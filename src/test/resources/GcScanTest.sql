-- GcScanTest seed, loaded after ft-group.sql: groups gA (running primary, no secondary), gB (secondary Stopped),
-- gC (no secondary, tagged inhibitFT), gD (primary Stopped, no secondary); gA and gB hold the ports their primaries got when they started;
-- gC's port refs and its NIC's redirect refs are stale: none has its port on its primary's host (host1).
insert into VmInstanceVO (uuid, name, type, state, hostUuid, lastHostUuid, clusterUuid, zoneUuid, hypervisorType, imageUuid, instanceOfferingUuid, rootVolumeUuid, defaultL3NetworkUuid, platform, cpuNum, memorySize, internalId) values
('gA', 'gA', 'FaultToleranceVmGroup', 'Running', 'host1', 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rpA', 'l3', 'Linux', 1, 1073741824, 11),
('pA', 'pA', 'UserVm', 'Running', 'host1', 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rpA', 'l3', 'Linux', 1, 1073741824, 12),
('gB', 'gB', 'FaultToleranceVmGroup', 'Running', 'host1', 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rpB', 'l3', 'Linux', 1, 1073741824, 13),
('pB', 'pB', 'UserVm', 'Running', 'host1', 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rpB', 'l3', 'Linux', 1, 1073741824, 14),
('sB', 'sB', 'SecondaryVm', 'Stopped', null, 'host2', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rsB', 'l3', 'Linux', 1, 1073741824, 15),
('gC', 'gC', 'FaultToleranceVmGroup', 'Running', 'host1', 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rpC', 'l3', 'Linux', 1, 1073741824, 16),
('pC', 'pC', 'UserVm', 'Running', 'host1', 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rpC', 'l3', 'Linux', 1, 1073741824, 17),
('gD', 'gD', 'FaultToleranceVmGroup', 'Stopped', null, 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rpD', 'l3', 'Linux', 1, 1073741824, 18),
('pD', 'pD', 'UserVm', 'Stopped', null, 'host1', 'cluster1', 'zone1', 'KVM', 'image1', 'offering1', 'rpD', 'l3', 'Linux', 1, 1073741824, 19);
insert into FaultToleranceVmGroupVO (uuid, status, primaryVmInstanceUuid, secondaryVmInstanceUuid) values
('gA', 'Unprotected', 'pA', null),
('gB', 'Stopped', 'pB', 'sB'),
('gC', 'Unprotected', 'pC', null),
('gD', 'Unprotected', 'pD', null);
insert into VmNicVO (uuid, vmInstanceUuid, l3NetworkUuid, ip, mac, deviceId) values
('ngA', 'gA', 'l3', '10.0.1.3', 'fa:16:3e:00:01:03', 0),
('ngB', 'gB', 'l3', '10.0.1.6', 'fa:16:3e:00:01:06', 0),
('ngC', 'gC', 'l3', '10.0.1.8', 'fa:16:3e:00:01:08', 0),
('ngD', 'gD', 'l3', '10.0.1.9', 'fa:16:3e:00:01:09', 0);
insert into VolumeVO (uuid, name, primaryStorageUuid, vmInstanceUuid, type, format, size, deviceId) values
('rpA', 'rpA', 'ps1', 'pA', 'Root', 'qcow2', 10737418240, 0),
('rpB', 'rpB', 'ps1', 'pB', 'Root', 'qcow2', 10737418240, 0),
('rsB', 'rsB', 'ps1', 'sB', 'Root', 'qcow2', 10737418240, 0),
('rpC', 'rpC', 'ps1', 'pC', 'Root', 'qcow2', 10737418240, 0),
('rpD', 'rpD', 'ps1', 'pD', 'Root', 'qcow2', 10737418240, 0);
insert into VmHaVO (uuid, haLevel) values
('pA', 'FaultTolerance'),
('pB', 'FaultTolerance'),
('pC', 'FaultTolerance'),
('pD', 'FaultTolerance');
insert into SystemTagVO (uuid, resourceUuid, resourceType, tag, inherent, type) values
('tpA', 'pA', 'VmInstanceVO', 'ha::FaultTolerance', false, 'System'),
('tpB', 'pB', 'VmInstanceVO', 'ha::FaultTolerance', false, 'System'),
('tpC', 'pC', 'VmInstanceVO', 'ha::FaultTolerance', false, 'System'),
('tgC', 'gC', 'VmInstanceVO', 'inhibitFT', false, 'System'),
('tpD', 'pD', 'VmInstanceVO', 'ha::FaultTolerance', false, 'System');
insert into AccountResourceRefVO (accountUuid, resourceUuid, resourceType) values
('account1', 'pA', 'VmInstanceVO'),
('account1', 'pB', 'VmInstanceVO'),
('account1', 'pD', 'VmInstanceVO');
insert into HostPortVO (id, hostUuid, port) values
(901, 'host1', 14901),
(902, 'host2', 14902),
(903, 'host2', 14903),
(904, 'host2', 14904),
(905, 'host1', 14905),
(906, 'host1', 14906),
(907, 'host1', 14907),
(908, 'host1', 14908),
(909, 'host1', 14909);
insert into FaultToleranceVmInstanceGroupHostPortRefVO (vmInstanceUuid, nbdServerPortId, blockReplicationPortId, primaryVmMonitorPortId, secondaryVmMonitorPortId, reservedVmMigrationPortId) values
('gA', 0, 0, 901, 0, 0),
('gB', 902, 903, 905, 904, 0);
insert into VmInstanceVmNicRedirectPortRefVO (vmInstanceUuid, vmNicUuid, mirrorPortId, primaryInPortId, secondaryInPortId, primaryOutPortId) values ('gB', 'ngB', 906, 907, 908, 909);
insert into AccountResourceRefVO (accountUuid, resourceUuid, resourceType) values ('account1', 'pC', 'VmInstanceVO');
insert into HostPortVO (id, hostUuid, port) values (951, 'host2', 14951), (952, 'host3', 14952), (953, 'host1', 14953),
(961, 'host2', 14961), (962, 'host2', 14962), (963, 'host2', 14963), (964, 'host2', 14964),
(965, 'host3', 14965), (966, 'host3', 14966), (967, 'host3', 14967), (968, 'host3', 14968);
insert into FaultToleranceVmInstanceGroupHostPortRefVO (vmInstanceUuid, nbdServerPortId, blockReplicationPortId, primaryVmMonitorPortId, secondaryVmMonitorPortId, reservedVmMigrationPortId) values
('gC', 0, 0, 951, 0, 0),
('gC', 0, 0, 952, 0, 0);
insert into VmInstanceVmNicRedirectPortRefVO (vmInstanceUuid, vmNicUuid, mirrorPortId, primaryInPortId, secondaryInPortId, primaryOutPortId) values
('gC', 'ngC', 961, 962, 963, 964),
('gC', 'ngC', 965, 966, 967, 968);
