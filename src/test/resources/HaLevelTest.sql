-- HaLevelTest seed, loaded after ft-group.sql: vm1's owner account (its secondary gets the same owner); group1's ports
-- (nbd, block replication, secondary monitor on host2; primary monitor, migration and nic1's four on host1); a cache volume of pvm1.
insert into AccountResourceRefVO (accountUuid, resourceUuid, resourceType) values ('account1', 'vm1', 'VmInstanceVO');
insert into HostPortVO (id, hostUuid, port) values
(801, 'host2', 14801),
(802, 'host2', 14802),
(803, 'host1', 14803),
(804, 'host2', 14804),
(805, 'host1', 14805),
(806, 'host1', 14806),
(807, 'host1', 14807),
(808, 'host1', 14808),
(809, 'host1', 14809);
insert into FaultToleranceVmInstanceGroupHostPortRefVO (vmInstanceUuid, nbdServerPortId, blockReplicationPortId, primaryVmMonitorPortId, secondaryVmMonitorPortId, reservedVmMigrationPortId) values ('group1', 801, 802, 803, 804, 805);
insert into VmInstanceVmNicRedirectPortRefVO (vmInstanceUuid, vmNicUuid, mirrorPortId, primaryInPortId, secondaryInPortId, primaryOutPortId) values ('group1', 'nic1', 806, 807, 808, 809);
insert into VolumeVO (uuid, name, primaryStorageUuid, vmInstanceUuid, type, format, size, deviceId) values ('cache1', 'cache1', 'ps1', 'pvm1', 'Cache', 'qcow2', 10737418240, 1);
