-- Failover/recover tests' seed: the common seed plus the ports group1 holds (primary monitor and NIC redirect
-- ports on host1; nbd, block replication and secondary monitor on host2), the HA level the secondary got from the
-- primary, the VMs' owner account and a backup of the primary's root volume.
runscript from 'src/test/resources/ft-group.sql';
insert into HostPortVO (id, hostUuid, port) values (101, 'host1', 10000), (102, 'host2', 10000), (103, 'host2', 10001),
  (104, 'host2', 10002), (105, 'host1', 10001), (106, 'host1', 10002), (107, 'host1', 10003), (108, 'host1', 10004);
insert into FaultToleranceVmInstanceGroupHostPortRefVO (id, vmInstanceUuid, nbdServerPortId, blockReplicationPortId, primaryVmMonitorPortId, secondaryVmMonitorPortId, reservedVmMigrationPortId) values (101, 'group1', 102, 103, 101, 104, 0);
insert into VmInstanceVmNicRedirectPortRefVO (id, vmInstanceUuid, vmNicUuid, primaryInPortId, primaryOutPortId, mirrorPortId, secondaryInPortId) values (101, 'group1', 'nic1', 105, 106, 107, 108);
insert into VolumeBackupVO (uuid, name, volumeUuid) values ('backup1', 'backup1', 'root1');
insert into VmHaVO (uuid, haLevel) values ('svm1', 'FaultTolerance');
insert into SystemTagVO (uuid, resourceUuid, resourceType, tag, inherent, type) values ('tag2', 'svm1', 'VmInstanceVO', 'ha::FaultTolerance', false, 'System');
insert into AccountResourceRefVO (accountUuid, resourceUuid, resourceType) values ('account1', 'group1', 'VmInstanceVO'),
  ('account1', 'pvm1', 'VmInstanceVO'), ('account1', 'svm1', 'VmInstanceVO');
