-- CascadeTest, on top of ft-group.sql (group1 running): the L2 network of the L3 and the storage ps1 attached to cluster1.
insert into L2NetworkVO (uuid, name, zoneUuid) values ('l2', 'l2', 'zone1');
insert into L2NetworkClusterRefVO (l2NetworkUuid, clusterUuid) values ('l2', 'cluster1');
insert into PrimaryStorageClusterRefVO (primaryStorageUuid, clusterUuid) values ('ps1', 'cluster1');
